// Stand-in for ConvenientBanner's page-holder creator (the library is not served), under the obfuscated name the
// code uses: makes one holder.ViewHolder per page.
package l0;

public interface a_2<T> {
    T createHolder();
}
