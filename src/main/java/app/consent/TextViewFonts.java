/*
 * Reads the CustomFont styleable's font name from a view's XML attributes. If that name resolves
 * to a typeface through TypefaceCache, it applies the typeface to the TextView.
 */
package app.consent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirelin.template.R;

public class TextViewFonts {

    public static void applyCustomFont(TextView customFontTextView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.CustomFont);

        String fontName = attributeArray.getString(R.styleable.CustomFont_cfont);
        Typeface customFont = null;

        if(fontName!=null) {
            customFont = TypefaceCache.getTypeface(fontName, context);
        }

        // The typeface is null when the attribute is absent or loading failed; in that case the
        // view keeps its current typeface.
        if(customFont!=null){
            customFontTextView.setTypeface(customFont);
        }

        // Recycled only after the font name has been read.
        attributeArray.recycle();
    }
}
