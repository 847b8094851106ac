// Stand-in for RxPermissions' Permission (the library is not served), under the name the code gives it:
// one permission's name and whether it is granted.
package permission;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
