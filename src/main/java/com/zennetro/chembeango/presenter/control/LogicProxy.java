/*
 * Maps annotated classes to instances of the implementation class named in their @Implement
 * annotation, held in one eagerly created singleton. init must run before getProxy or bind, since
 * both only read the map and return null or fail for a class that was never registered; bind also
 * hands a view to the stored object.
 */
package com.zennetro.chembeango.presenter.control;

import com.zennetro.chembeango.presenter.annotation.Implement;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LogicProxy {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private final static LogicProxy m_instance = new LogicProxy();

    /**
     * Keyed by the annotated class passed to init, not by the implementation class; calling init
     * again with the same class replaces the earlier instance.
     */
    private Map<Class, Object> m_objects = new HashMap<Class, Object>();

    public static LogicProxy getInstance() {
        return m_instance;
    }

    private LogicProxy() {

    }

    /**
     * 初始化逻辑
     *
     * @param classes
     */
    public void init(Class... classes) {
        List<Class> classList = new LinkedList<>();
        Class implClass;
        Object obj = null;
        for (Class clazz : classes) {
            // Classes without @Implement are skipped silently; for an annotated class, newInstance
            // needs an accessible no-argument constructor, and if it fails the stack trace is
            // printed and nothing is stored for that class.
            if (clazz.isAnnotationPresent(Implement.class)) {
                classList.add(clazz);
                Annotation[] anaArray = clazz.getDeclaredAnnotations();
                for (Annotation tmp : anaArray) {
                    if (tmp instanceof Implement) {
                        Implement anno = (Implement) tmp;
                        try {
                            implClass = anno.value();
                            obj = implClass.newInstance();
                            m_objects.put(clazz, obj);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public <T> T getProxy(Class clazz) {
        return (T) m_objects.get(clazz);
    }


    /**
     * Throws NullPointerException if clazz was never registered and ClassCastException if its
     * instance is not a BasePresenter; each call returns the same stored instance rather than a
     * new one.
     */
    public <T> T bind(Class clazz, BaseView view) {
        Object object;
        object = m_objects.get(clazz);
        BasePresenter mainPresenter = (BasePresenter) object;
        mainPresenter.attachView(view);
        return (T) object;
    }

}
