package chihane.jdaddressselector.model;

/** Stand-in for the JD address selector's region model: one level of a region, by name. */
public class Province {
    public int id;
    public String name;
}
