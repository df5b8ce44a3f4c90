package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.util.Base642;

public class BarcodeImagePayload extends BasePayload
{
	/**
	 * Holds the raw text from the response; getImageBytes decodes it only once, so a later change
	 * through the setter does not reset the cached bytes.
	 */
	private String base64EncodedImageBytes;
	private byte[] imageBytes; //used to store the deserialized bytes for the barcode image

	public String getBase64EncodedImageBytes()
	{
		return base64EncodedImageBytes;
	}

	public void setBase64EncodedImageBytes(String imageBytes)
	{
		this.base64EncodedImageBytes = imageBytes;
	}

	public byte[] getImageBytes()
	{
		// A null cache means not yet decoded, so each call retries the decode while the decode
		// result stays null.
		if (imageBytes == null)
		{
			// decoded lazily on first access and cached
			imageBytes = Base642.decode(base64EncodedImageBytes);
		}
		
		return imageBytes;
	}
}
