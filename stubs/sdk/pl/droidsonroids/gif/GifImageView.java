/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView (see GifDrawable here for
 * why the library is not used): an ImageView that the app fills with a GifDrawable through
 * setImageDrawable, as its layouts declare it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
