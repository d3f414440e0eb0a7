// Stand-in for the data-layer library's API constants: the wear module and its capability API.
package app.loader;

public final class AppConstants {
    public static final ModuleKey WEAR_MODULE = new ModuleKey();
    public static final CapabilityService CAPABILITY_SERVICE = new CapabilityService();
}
