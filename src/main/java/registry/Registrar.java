/*
 * Contract for accepting an ElementFactory through register.
 */
package registry;

public interface Registrar {
    void register(ElementFactory generic);
}
