/*
 * Signs a string with HMAC-SHA512 using a UTF-8 key, returning Base64. Separately, it appends map
 * entries to a parsed URL as query parameters.
 */
package com.solbetor.finder.util;

import com.squareup.okhttp.HttpUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UrlSigner {
	
	public static String hmacSha512(final String data, final String key) {
		// Stays empty if any caught exception occurs, so callers get an empty string rather than
		// an exception.
		String result = "";
		
		try {
			// get an HMAC-SHA512 key from the raw key bytes
			Mac mac = Mac.getInstance("HMACSHA512");
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
			
			// initialize the Mac with the signing key
			mac.init(signingKey);
			
			// compute the hmac on input data bytes
			byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
			result = Base642.encodeToString(rawHmac, false);
		} catch (final NoSuchAlgorithmException e) {
		} catch (final InvalidKeyException e) {
		} catch (final UnsupportedEncodingException e) {
		}
		
		return result;
	}
	
	public static HttpUrl buildUrl(final String dataUrl, final Map<String, String> qpMap) throws UnsupportedEncodingException
	{
		HttpUrl url = HttpUrl.parse(dataUrl);
		if (qpMap != null) {
			final Iterator<Map.Entry<String, String>> it = qpMap.entrySet().iterator();
			final String encoding = "UTF-8";
			while (it.hasNext()) {
				final Map.Entry<String, String> pair = it.next();
				// The value is URL-encoded here and added as already encoded, so the builder does
				// not encode it again. The key is added as given.
				url = url.newBuilder().addEncodedQueryParameter(pair.getKey(), URLEncoder.encode(pair.getValue(), encoding)).build();
				// Each entry is removed from the caller's map, so the map is empty afterwards.
				it.remove();
			}
		}
		return url;
	}
}
