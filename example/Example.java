/*
 * Drives BootUtilsV9's static and instance entry points once against a local Agent whose methods
 * only print what they receive. The agent and its two Method handles are registered before any
 * other call. The platform loader, module update, property processing, module counts and tenant
 * module calls then follow in turn.
 */
import com.cisco.mtagent.boot.logging.Logger;
import com.cisco.mtagent.boot.utils.BootUtilsV9;
import java.net.URL;
import java.net.URLClassLoader;

public class Example {

	public static class Agent {
		public void update(Class clazz) {
			System.out.println("update: " + clazz);
		}
		public void create(boolean agent, String name, ClassLoader loader) {
			System.out.println("create: " + agent + " " + name);
		}
		public void processModuleProperties() {
			System.out.println("module properties processed");
		}
		public String showModuleCountsForVitals() {
			return "module counts: 1";
		}
	}

	public static void main(String[] args) throws Exception {
		// The tenant name defaults to tenant-app-1 when no argument is given, and it becomes the
		// anonymous loader's toString.
		String name = args.length > 0 ? args[0] : "tenant-app-1";
		// Each getMethod signature must match Agent exactly, or NoSuchMethodException ends main
		// before anything runs.
		BootUtilsV9.setMTAgentV9Instance(new Agent(), Agent.class.getMethod("update", Class.class),
				Agent.class.getMethod("create", boolean.class, String.class, ClassLoader.class));
		BootUtilsV9 utils = new BootUtilsV9(Logger.getLogger());
		System.out.println("platform loader: " + BootUtilsV9.getPlatformClassLoaderForV9());
		BootUtilsV9.updateModulesForV9(Example.class);
		utils.processModuleProperties();
		System.out.println(utils.showModuleCountsForVitals());
		// The loader's toString carries the tenant name; the test expects a name such as app-1 to
		// arrive at create as app_1.
		utils.addTenantModuleForV9(new URLClassLoader(new URL[0]) {
			public String toString() {
				return name;
			}
		});
		utils.addTenantModuleForV9(null);
	}
}
