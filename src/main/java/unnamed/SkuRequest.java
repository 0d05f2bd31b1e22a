package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SkuRequest {

	public String skuType;
	public List<String> skus;
	public List<SkuWithOffer> skusWithOffer;
	public String offerToken;

	/**
	 * Returns a new builder for this request.
	 *
	 * @return the SkuRequest.Builder object.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * @return the SKU type for this request.
	 */
	public String getSkuType() {
		return skuType;
	}

	/**
	 * @return the SKU list for this request.
	 */
	public List<String> getSkus() {
		return skus;
	}

	/**
	 * Builder for creating a valid SkuRequest object.
	 */
	public static class Builder {

		public String skuType;
		public List<String> skus;

		public Builder() {
		}

		/**
		 * @param skus a list of SKUs for the request.
		 * @return an instance of SkuRequest.Builder.
		 */
		public Builder setSkus(List<String> skus) {
			// The copy keeps later changes to the caller's list out of the request. A null list
			// throws NullPointerException here.
			this.skus = new ArrayList<>(skus);
			return this;
		}

		/**
		 * @param skuType the SKU type for the request
		 * @return an instance of SkuRequest.Builder.
		 */
		public Builder setSkuType(String skuType) {
			this.skuType = skuType;
			return this;
		}

		/**
		 * Creates the actual SkuRequest object.
		 *
		 * @return the SkuRequest object.
		 */
		public SkuRequest build() {
			if (skuType == null) {
				throw new IllegalArgumentException("SKU type must be set");
			}

			// The message names both lists, but only skus is ever checked and used.
			if (skus == null) {
				throw new IllegalArgumentException(
						"SKU list or SkuWithOffer list must be set");
			}

			SkuRequest request = new SkuRequest();
			request.skuType = skuType;
			// The builder's list is not copied again, so requests built from one builder share it.
			request.skus = skus;
			// Offers are never set by this builder.
			request.skusWithOffer = null;
			request.offerToken = null;

			return request;
		}
	}
}
