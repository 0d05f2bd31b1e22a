/*
 * Status values for recording an event; only one constant is defined.
 */
package unnamed;

public enum EventRecordStatus {
    kFlurryEventRecorded
}
