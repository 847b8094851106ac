package cn.calrorix.hh.base.net.model;

/**
 * Reply to sending a gift: the held count left, or the wallet balance and its type.
 */
public class BalanceEntity {
    private int quantity;
    private long balance;
    private int walletType;

    public int getQuantity() {
        return quantity;
    }

    public long getBalance() {
        return balance;
    }

    public int getWalletType() {
        return walletType;
    }
}
