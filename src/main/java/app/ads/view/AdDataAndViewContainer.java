/*
 * Holds an ad part, the view created for it and an untyped controller in public mutable fields;
 * toString prints all three, writing null for any that are unset.
 */
package app.ads.view;

import android.view.View;

import com.brirelin.common.ads.storage.v2.AdPart;

/**
 * Ad data with created view
 */
public class AdDataAndViewContainer {
	public View view;
	public AdPart adData;
	public Object controller;
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AdDataAndViewContainer{")
				.append("view=")
				.append(view)
				.append(", adData=")
				.append(adData)
				.append(", controller=")
				.append(controller)
				.append('}');
		return builder.toString();
	}
}
