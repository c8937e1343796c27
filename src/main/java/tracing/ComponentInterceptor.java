/*
 * Rewraps each component from a Firebase registrar so that creating a named one runs inside an
 * Android trace section labelled with its name. Unnamed components pass through unchanged, and the
 * list keeps the registrar's order.
 */
package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import registry.ComponentEntry;
import registry.DependencyContainer;
import registry.InstanceFactory;
import registry.RegistrarProcessor;

public class ComponentInterceptor implements RegistrarProcessor {
  private static Object traceCall(String name, ComponentEntry component, DependencyContainer container) {
    try {
      TraceHelper.beginSection(name);
      return component.getFactory().create(container);
    } finally {
      TraceHelper.endSection();
    }
  }

  @Override
  public List wrapComponents(final ComponentRegistrar registrar) {
      List arrayList = new ArrayList<>();
      for (final ComponentEntry component : (List<ComponentEntry>) registrar.getComponents()) {
          final String name = component.getName();
          // Named components get a factory that traces their creation
          arrayList.add(name != null ? component.withFactory(new InstanceFactory() {
              @Override
              public final Object create(DependencyContainer container) {
                  return ComponentInterceptor.traceCall(name, component, container);
              }
          }) : component);
      }
      return arrayList;
  }
}
