/*
 * Supplies the checklist's colors. Each color starts from a default parsed by
 * ColorUtils.parseColor. The constructor then replaces each default with a matching StudySettings
 * value unless that value is -1. Getters return the final colors for TemplateView to use.
 */
package com.zalviria.sdk.checklist;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.utils.ColorUtils;

public class CheckListTheme {

	// Default checklist UI colors
	private int primaryColor = ColorUtils.parseColor("rgb(0,65,98)");
	private int backgroundColor = ColorUtils.parseColor("rgb(255,255,255)");
	private int textColor = ColorUtils.parseColor("rgb(68,68,68)");
	private int iconColor = ColorUtils.parseColor("rgb(255,255,255)");
	private int passColor = ColorUtils.parseColor("rgb(23,152,123)");
	private int progressColor = ColorUtils.parseColor("rgb(23,152,123)");
	private int secondaryTextColor = ColorUtils.parseColor("rgb(74,74,74)");
	private int panelColor = ColorUtils.parseColor("rgb(242,246,249)");
	private int dividerColor = ColorUtils.parseColor("rgb(158,173,187)");


	public CheckListTheme(StudySettings settings){
		// A null settings object keeps every default.
		if(settings != null){
			// A value of -1 keeps the default. For example, if getNoHeaderBg returns -1,
			// primaryColor stays rgb(0,65,98); any other value replaces it.
			primaryColor = settings.getNoHeaderBg() == -1 ? primaryColor : settings.getNoHeaderBg();
			backgroundColor = settings.getNoHeaderColor() == -1 ? backgroundColor : settings.getNoHeaderColor();
			textColor = settings.getTitleColor() == -1 ? textColor : settings.getTitleColor();;
			iconColor = settings.getAboutTextColor() == -1 ? iconColor : settings.getAboutTextColor();;
			passColor = settings.getAboutBg() == -1 ? passColor : settings.getAboutBg();
			progressColor = settings.getAboutButtonColor() == -1 ? progressColor : settings.getAboutButtonColor();
			// The getter names differ from the field names, so these assignments alone decide
			// which setting drives which color.
			secondaryTextColor = settings.getSbTextColor() == -1 ? secondaryTextColor : settings.getSbTextColor();
			panelColor = settings.getSbBg() == -1 ? panelColor : settings.getSbBg();
			dividerColor = settings.getSbButtonColor() == -1 ? dividerColor : settings.getSbButtonColor();
		}
	}

	public int getPrimaryColor() {
		return primaryColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getIconColor() {
		return iconColor;
	}

	public int getPassColor() {
		return passColor;
	}

	public int getProgressColor() {
		return progressColor;
	}

	public int getSecondaryTextColor() {
		return secondaryTextColor;
	}

	public int getPanelColor() {
		return panelColor;
	}

	public int getDividerColor() {
		return dividerColor;
	}

}
