/*
 * Radio button that can take Material theme colors for its button. The constructor wraps the
 * context in the Material theme overlay, reads a tint and a theme-colors flag from the styled
 * attributes, and applies the tint if one is set. When the view is attached, the theme tint is
 * applied only if the flag is on and no tint is present. The theme tint list is built once from
 * the surface, on-surface and activated colors, then cached in tintList.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.brarovik.tptp.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialRadioButton extends AppCompatRadioButton {

	public boolean materialThemeEnabled;

	/**
	 * Rows line up one to one with the colors array: enabled and checked, enabled and unchecked,
	 * disabled and checked, disabled and unchecked.
	 */
	public static final int[][] CHECKED_STATES = {
			{android.R.attr.state_enabled, android.R.attr.state_checked},
			{android.R.attr.state_enabled, -android.R.attr.state_checked},
			{-android.R.attr.state_enabled, android.R.attr.state_checked},
			{-android.R.attr.state_enabled, -android.R.attr.state_checked}
	};

	public MaterialRadioButton(Context context, AttributeSet attrs) {
		// Wrapping happens before super runs, so the view's own context carries the Material
		// overlay.
		super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
				R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
				attrs);
		// The wrapped context from getContext() is used from here on, so attributes are resolved
		// against the overlay, not the caller's context.
		context = getContext();
		TypedArray attrArray =
				ThemeEnforcement.obtainStyledAttributes(
						context,
						attrs,
						com.google.android.material.R.styleable.MaterialRadioButton,
						R.attr.radioButtonStyle,
						R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
		// A tint given in attribute 0 is applied at once. Attribute 1 sets materialThemeEnabled
		// and defaults to false; the array is recycled after both reads.
		if (attrArray.hasValue(0)) {
			CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, attrArray, 0));
		}
		materialThemeEnabled = attrArray.getBoolean(1, false);
		attrArray.recycle();
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (materialThemeEnabled) {
			// On API 21 and up the tint is read with CompoundButtonCompat; on older versions it
			// comes from the AppCompat support tint.
			ColorStateList glyphColors = Build.VERSION.SDK_INT >= 21 ? CompoundButtonCompat.getButtonTintList(this)
					: getSupportButtonTintList();
			// A tint that is already present, such as one from attribute 0, is kept and not
			// replaced by theme colors.
			if (glyphColors == null) {
				setUseMaterialThemeColors(true);
			}
		}
	}

	public ColorStateList tintList;
	public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
		materialThemeEnabled = useMaterialThemeColors;
		// Passing false clears the button tint to null instead of restoring any earlier tint.
		CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
	}

	private ColorStateList getMaterialThemeColorsTintList() {
		// Built on the first call only; later theme changes do not rebuild it.
		if (tintList == null) {
			int controlActivatedColor =
					MaterialColors.getColor(this, R.attr.colorControlActivated);
			int onSurfaceColor =
					MaterialColors.getColor(this, R.attr.colorOnSurface);
			int surfaceColor =
					MaterialColors.getColor(this, R.attr.colorSurface);
			// Each color is layered over the surface color: checked and enabled uses the activated
			// color at full strength, unchecked and enabled uses on-surface at 0.54, and both
			// disabled states use on-surface at 0.38.
			int[] colors =
                    new int[]{
                            MaterialColors.layer(surfaceColor, controlActivatedColor, 1.0F),
                            MaterialColors.layer(surfaceColor, onSurfaceColor, 0.54F),
                            MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38F),
                            MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38F)
                    };
			tintList = new ColorStateList(CHECKED_STATES, colors);
		}
		return tintList;
	}

}
