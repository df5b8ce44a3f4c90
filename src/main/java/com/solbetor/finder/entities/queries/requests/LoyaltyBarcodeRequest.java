/*
 * Write-only request holding a card number string and a pixel size.
 */
package com.solbetor.finder.entities.queries.requests;

/**
 * Barcode image of a loyalty card number, drawn at the given pixel size.
 */
public class LoyaltyBarcodeRequest extends BaseRequest {

    private String loyaltyNumber;
    private int width;
    private int height;

    public void setLoyaltyNumber(String loyaltyNumber) {
        this.loyaltyNumber = loyaltyNumber;
    }

    /**
     * Both sizes are set in one call, width first, so setDimensions(600, 200) asks for an image
     * 600 wide and 200 high.
     */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
