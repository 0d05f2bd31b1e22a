package unnamed;

/**
 * Element type of SkuRequest.skusWithOffer, which is never set.
 */
public class SkuWithOffer {
}
