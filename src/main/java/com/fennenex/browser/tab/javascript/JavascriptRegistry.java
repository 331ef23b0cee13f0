/*
 * Static registry of JavaScript handlers, kept in registration order. Registration first rejects
 * handlers whose own methods carry the android.webkit JavascriptInterface annotation. Lookups
 * return the handlers whose pattern is found in a URL, and updatePattern asks every handler to
 * refresh its pattern.
 */
package com.fennenex.browser.tab.javascript;

import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public final class JavascriptRegistry {

    /**
     * A shared static list; registering the same handler twice lists it twice, and it then appears
     * twice in lookups.
     */
    private static List<AuthorizedJavascriptHandler> handlers = new LinkedList<>();

    private JavascriptRegistry(){

    }

    public static final void register(AuthorizedJavascriptHandler authorizedJavascriptHandler){
        // verify runs first, so a handler it rejects is never added.
        verify(authorizedJavascriptHandler);
        handlers.add(authorizedJavascriptHandler);
    }

    public static final List<AuthorizedJavascriptHandler> getAuthorizedHandlers(String url){
        List<AuthorizedJavascriptHandler> authorizedHandlers = new LinkedList<>();
        for (AuthorizedJavascriptHandler handler : handlers){
            // find() matches anywhere in the URL, so a pattern such as "foo" matches any URL
            // containing "foo"; anchors are needed to match the whole URL.
            if (handler.getAuthorizedPattern().matcher(url).find()){
                authorizedHandlers.add(handler);
            }
        }
        // Returns a new list on each call, empty when no handler matches.
        return authorizedHandlers;
    }

    public static void updatePattern(){
        for (AuthorizedJavascriptHandler authorizedJavascriptHandler : handlers){
            authorizedJavascriptHandler.updatePattern();
        }
    }

    private static void verify(AuthorizedJavascriptHandler handler) {
        // getDeclaredMethods sees only the handler's own class, not inherited methods. The first
        // method with the android.webkit annotation causes an IllegalArgumentException that names
        // it.
        for (Method method : handler.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                throw new IllegalArgumentException(method.getName() +
                        " is annotated with the WRONG JavascriptInterface " +
                        "annotation.  Be sure to use " +
                        org.chromium.content.browser.JavascriptInterface.class.getName()+" instead.");
            }
        }
    }

    private static boolean hasValidAnnotation(Method method) {
        return method.isAnnotationPresent(org.chromium.content.browser.JavascriptInterface.class) ||
                   method.isAnnotationPresent(Override.class) ||
                   method.isAnnotationPresent(JavascriptMethod.class);
    }
}
