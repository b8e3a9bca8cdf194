package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;

public interface PluginFactory {

    String getName();

    int getPriority();

    MainCoroutineDispatcher createInstance(List args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
