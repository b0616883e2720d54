package br.com.solbeno.numobile;

public final class R {
    private R() {}

	public static final class color {
	    public static int indigo_800 = 2131099719;

	    private color() {}
	}

	public static final class drawable {
	    public static int launch_background = 2131230844;

	    private drawable() {}
	}

	public static final class mipmap {
	    public static int ic_launcher = 2131558400;
	    public static int launcher_icon = 2131558401;
	    public static int splash_image = 2131558402;

	    private mipmap() {}
	}

	public static final class string {
	    public static int com_crashlytics_android_build_id = 2131689507;
	    public static int default_web_client_id = 2131689529;
	    public static int gcm_defaultSenderId = 2131689540;
	    public static int google_api_key = 2131689544;
	    public static int google_app_id = 2131689545;
	    public static int google_crash_reporting_api_key = 2131689546;
	    public static int google_storage_bucket = 2131689547;
	    public static int project_id = 2131689548;

	    private string() {}
	}

	public static final class style {
	    public static int LaunchTheme = 2131755170;
	    public static int NormalTheme = 2131755171;

	    private style() {}
	}

	public static final class xml {
	    public static int network_security_config = 2131886084;

	    private xml() {}
	}

}
