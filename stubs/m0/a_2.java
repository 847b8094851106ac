// Stand-in for ConvenientBanner's item-click listener (the library is not served), under the obfuscated name the
// code uses: told the position of the page that was tapped.
package m0;

public interface a_2 {
    void onItemClick(int position);
}
