/*
 * Wraps MethodHandles.Lookup.unreflectSpecial with ApiService as the special caller. The handle it
 * returns invokes the given method's own implementation without virtual dispatch, so an override
 * is not called.
 */
package retrofit2;

import com.vm.vegamovies.datamodel.ApiService;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

/**
 * Produces a special (non-virtual) method handle for the given method, as called from ApiService.
 */
public abstract class ApiServiceMethodHandles {
    /**
     * The lookup needs private access to ApiService, or unreflectSpecial throws
     * IllegalAccessException.
     */
    public static MethodHandle unreflectSpecial(MethodHandles.Lookup lookup, Method method) throws IllegalAccessException {
        // The handle still needs a receiver: its first argument is the ApiService instance,
        // followed by the method's own arguments.
        return lookup
                .unreflectSpecial(method, ApiService.class);
    }

}
