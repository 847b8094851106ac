// Stand-in for ConvenientBanner's page-holder creator (the library is not served): makes one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    T createHolder();
}
