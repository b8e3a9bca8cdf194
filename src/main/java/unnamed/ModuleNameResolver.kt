/*
 * Resolves the Java module name of a continuation's class through reflection, so it still runs
 * where the module API cannot be found. resolveMethods looks up Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name once and stores them in cachedMethods.
 * getModuleName then chains the three calls, returning null at any step that yields nothing. A
 * failed lookup caches the shared emptyMethods sentinel, so later calls return null without
 * retrying.
 */
package unnamed

import java.lang.reflect.Method
import kotlin.coroutines.Continuation

/**
 * Looks up the module name of a continuation's class via reflection,
 * caching the reflective methods after the first lookup.
 */
internal object ModuleNameResolver {
    private val emptyMethods = ModuleMethods(null, null, null)
    private var cachedMethods: ModuleMethods? = null

    fun getModuleName(continuation: Continuation<*>): String? {
        val methods = cachedMethods ?: resolveMethods(continuation)
        // Identity check against the sentinel, not field comparison, marks a lookup that already
        // failed.
        if (methods === emptyMethods) return null

        val moduleGetter = methods.javaClass_getModule
        val module = moduleGetter?.invoke(continuation::class.java) ?: return null

        val descriptorGetter = methods.module_getDescriptor
        // An unnamed module has no descriptor, so classes outside named modules end here with
        // null.
        val descriptor = descriptorGetter?.invoke(module) ?: return null

        val nameGetter = methods.descriptor_name
        return nameGetter?.invoke(descriptor) as? String
    }

    fun resolveMethods(continuation: Continuation<*>): ModuleMethods {
        val methods = try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")

            // A missing class or method here throws into the catch, which falls back to
            // emptyMethods.
            val moduleClass = continuation::class.java.classLoader.loadClass("java.lang.Module")
            val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")

            val descriptorClass = continuation::class.java.classLoader.loadClass("java.lang.module.ModuleDescriptor")
            val getNameMethod = descriptorClass.getDeclaredMethod("name")

            ModuleMethods(getModuleMethod, getDescriptorMethod, getNameMethod)
        } catch (e: Exception) {
            emptyMethods
        }
        // The failed result is cached too, so reflection is attempted only once.
        cachedMethods = methods
        return methods
    }

    class ModuleMethods(
        val javaClass_getModule: Method?,
        val module_getDescriptor: Method?,
        val descriptor_name: Method?
    )
}
