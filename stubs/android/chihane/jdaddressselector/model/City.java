package chihane.jdaddressselector.model;

/** Stands in for the address selector's region model (chihane.jdaddressselector): a named region. */
public class City {
    public int id;
    public String name;
}
