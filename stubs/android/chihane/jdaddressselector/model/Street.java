package chihane.jdaddressselector.model;

/** Stands in for the address selector's region model (chihane.jdaddressselector): a named region. */
public class Street {
    public int id;
    public String name;
}
