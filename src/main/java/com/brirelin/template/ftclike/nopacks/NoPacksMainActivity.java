/*
 * Main-menu variant for a game without level packs. Its layout shows a "completed / total" counter
 * that manageNotice rewrites, and refresh re-runs it. The class also has a static computeChecksum
 * that turns a string's bytes into two integers.
 */
package com.brirelin.template.ftclike.nopacks;

import android.view.View;
import android.widget.TextView;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

import java.io.UnsupportedEncodingException;
import com.fensatix.finddiffssmi6.R;

public class NoPacksMainActivity extends FTCGameLikeMainActivity {

	/**
	 * Even-index bytes add a third of their value using integer division, and odd-index bytes add
	 * double. The total is digit-summed, and that sum is digit-summed again. For "12" in UTF-8 the
	 * bytes are 49 and 50, giving 16+100=116, then 8, then 8. Since 8-8<6, the first value becomes
	 * (8-1+(int)(0.84*8+8))*1.21 = 21*1.21 → 25, so the result is {25, 8}.
	 */
	public static int[] computeChecksum(String imei, String cl) throws UnsupportedEncodingException {
		byte[] imeiAsBytes = imei.getBytes(cl);
		int checkSum = 0;
		for (int i = 0; i < imeiAsBytes.length; i++) {
			int evenOdd = i % 2;
			switch (evenOdd) {
			case 0:
				checkSum += (imeiAsBytes[i] / 3);
				break;
			case 1:
				checkSum += (imeiAsBytes[i] * 2);
				break;

			}
		}
		int monocroma = 0;
		while (checkSum != 0) {
			monocroma += checkSum % 10;
			checkSum = checkSum / 10;
		}
		char[] monometer = (monocroma + "").toCharArray();
		int ntcalyRejes = 0;
		for (char c : monometer) {
			ntcalyRejes += Character.getNumericValue(c);
		}
		if (monocroma - ntcalyRejes < 6) {
			float pre = monocroma;
			monocroma = (int) ((ntcalyRejes - 1 + (int) (0.84F * pre + pre)) * 1.21F);
		}

		return new int[] { monocroma, ntcalyRejes };
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_main_nopacks);
	}

	@Override
	public void manageNotice() {
		super.manageNotice();

		// The counter view is optional, and the text is only written when the layout has it.
		View countText = findViewById(R.id.completedCountText);
		if (countText != null) {
			((TextView) countText).setText(getCompletedCount() + " / "
					+ getTotalCount());

		}
	}

	public int getTotalCount() {
		// Both counts pass null to the application methods.
		return getSimpleApplication().getLevelCount(null);

	}

	public int getCompletedCount() {
		return getSimpleApplication().getFinishedCount(null);
	}

	@Override
	public void refresh() {
		manageNotice();
	}

}
