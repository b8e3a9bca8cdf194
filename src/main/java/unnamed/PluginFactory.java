package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface PluginFactory {

    String getName();

    int getPriority();

    MainDispatcher createInstance(List args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
