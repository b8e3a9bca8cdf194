/*
 * Creates a ViewBinding for an activity by reflection. findViewBinding takes the first type
 * argument of the activity's direct generic superclass, and createViewBinding calls that class's
 * static inflate(LayoutInflater). Any failure is logged and returns null, so callers must handle a
 * null binding.
 */
package com.huawei.chaspark.base;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.Logger;
import androidx.viewbinding.ViewBinding;

public class BindingUtil {
    /**
     * B must match the found binding class, or the caller's assignment throws ClassCastException.
     */
    public static <B> B createBinding(final AppCompatActivity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        Class<? extends ViewBinding> bindingCls = findViewBinding(activity);
        return createViewBinding(bindingCls, layoutInflater);
    }

    public static <B> B createBinding(FragmentActivity fragmentActivity, LayoutInflater layoutInflater) {
        Class<? extends ViewBinding> viewCls = findViewBinding(fragmentActivity);
        return createViewBinding(viewCls, layoutInflater);
    }

    private static <B> B createViewBinding(Class<? extends ViewBinding> bindingCls, LayoutInflater layoutInflater) {
        try {
            Method method = bindingCls.getMethod("inflate", LayoutInflater.class);
            // inflate is static, so the receiver argument is ignored. A null bindingCls throws on
            // getMethod; the catch handles it and null is returned.
            return (B) method.invoke(bindingCls, layoutInflater);
        } catch (Exception e) {
            Logger.errorFormat("BindingUtil", "createViewBinding", e.getMessage());
        }
        return null;
    }

    private static Class<? extends ViewBinding> findViewBinding(Object object) {
        Class<? extends ViewBinding> bindingCls = null;
        Type parentType = object.getClass().getGenericSuperclass();
        if (parentType == null) {
            return null;
        }
        // Needs a parameterized direct superclass; for example, Base<FooBinding> yields
        // FooBinding. A superclass without type arguments makes this cast throw.
        ParameterizedType parameterizedType = (ParameterizedType) parentType;
        Type[] types = parameterizedType.getActualTypeArguments();
        if (types.length != 0) {
            bindingCls = (Class) types[0];
        }
        return bindingCls;
    }
}
