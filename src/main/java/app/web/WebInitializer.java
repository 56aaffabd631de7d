/*
 * Servlet container startup hook whose onStartup accepts the class set and context and does
 * nothing.
 */
package app.web;

import java.util.Set;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;

public class WebInitializer implements ServletContainerInitializer {

    @Override
    public void onStartup(Set<Class<?>> classes, ServletContext context) {
    }
}
