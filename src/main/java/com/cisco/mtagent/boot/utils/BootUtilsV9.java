/*
 * Bridges boot code to a module-handling object supplied at runtime, calling its methods by
 * reflection. setMTAgentV9Instance stores that instance and two Method handles in static fields,
 * which the other methods then use, either by invoking the handles or by looking up methods by
 * name on the instance. Most failures are logged or turned into a message string, but
 * processModuleProperties lets them propagate. The platform class loader is fetched once by
 * reflection and cached.
 */
package com.cisco.mtagent.boot.utils;

import com.cisco.mtagent.boot.logging.Logger;
import com.cisco.mtagent.boot.reflection.ReflectionUtils;

import java.lang.reflect.Method;
import java.net.URLClassLoader;

public class BootUtilsV9 {

	private static ClassLoader platformClassLoader = null;
	
	public static ClassLoader getPlatformClassLoaderForV9() {
		try {
			ReflectionUtils reflectionUtils = new ReflectionUtils();
			// The lookup runs only while the cache is null, so a failed or null result is retried
			// on the next call.
			if(null == platformClassLoader) {
				platformClassLoader = (ClassLoader)reflectionUtils.executeMethod("getPlatformClassLoader", ClassLoader.class);
			}
			return platformClassLoader;
		} catch (Throwable t) {
			Logger.getLogger().log(false, "Cannot get the PlatformClassLoader...");
			return null;
		}
	}
	
    private static Object mtAgentV9Instance;
    private static Method updateKnownModulesMethod;
    private static Method createAgentOrTenantModuleFromLoaderMethod;

	private final Logger logger;
    
    public BootUtilsV9(Logger logger) {
    	this.logger = logger;
    }
    
    public static void setMTAgentV9Instance(Object inMTAgentV9Instance, Method inUpdateModulesMethod, Method inCreateModuleFromLoaderMethod) {
        mtAgentV9Instance = inMTAgentV9Instance;
        updateKnownModulesMethod = inUpdateModulesMethod;
        createAgentOrTenantModuleFromLoaderMethod = inCreateModuleFromLoaderMethod;
        isInitted = true;
    }
    
    public static boolean isInitted = false;
    public static boolean isInitted() {
        return isInitted;
    }
    
	public static void updateModulesForV9(Class clazz) {
	    try {
	        // An unset handle or instance throws NullPointerException here, which the catch logs
	        // rather than rethrows.
	        updateKnownModulesMethod.invoke(mtAgentV9Instance,clazz);
	    } catch (Exception e) {
	        Logger.getLogger().log(false, "Could not call the updateKnownModulesMethod..." + Logger.getLogger().getStackTrace(e));
	    }
	}
	
    public void processModuleProperties() throws Exception {
        ReflectionUtils reflectionUtils = new ReflectionUtils();
        reflectionUtils.executeMethod("processModuleProperties", mtAgentV9Instance.getClass(), mtAgentV9Instance);
    }
    
    public String showModuleCountsForVitals() {
        try {
            ReflectionUtils reflectionUtils = new ReflectionUtils();
            return (String)reflectionUtils.executeMethod("showModuleCountsForVitals", mtAgentV9Instance.getClass(), mtAgentV9Instance);
        } catch (Exception e) {
            // Errors, including an unset instance, are returned as text, so callers always get a
            // string.
            return "Could not get the Module Counts for Vitals in BootUtilsV9: " + e;
        }
    }
    
    public Object getMTAgentV9Instance() {
    	return mtAgentV9Instance;
    }
	
	public void addTenantModuleForV9(URLClassLoader loader) {
		try {
			// Passes true, a name made from the loader's string form with hyphens replaced by
			// underscores (for example "a-b" becomes "a_b"), and the loader itself.
			createAgentOrTenantModuleFromLoaderMethod.invoke(mtAgentV9Instance, true, loader.toString().replace("-","_"), loader);		
		} catch (Exception e) {
			logger.log(false, "Could not call the createAgentOrTenantModuleFromLoaderMethod..." + Logger.getLogger().getStackTrace(e));
		}
	}
}
