/*
 * Holds integer resource identifier constants in an abstract class that exposes only static
 * fields.
 */
package unnamed;

public abstract class ResourceIds {
    public static final int cancel_button_image_alpha = 2131427333;
    public static final int exo_media_button_opacity_percentage_disabled = 2131427338;
    public static final int exo_media_button_opacity_percentage_enabled = 2131427339;
    public static final int status_bar_notification_info_maxnum = 2131427399;
}
