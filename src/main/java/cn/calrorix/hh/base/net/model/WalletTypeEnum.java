package cn.calrorix.hh.base.net.model;

/**
 * The wallets a gift can be paid from, by the value the server sends.
 */
public enum WalletTypeEnum {
    GOLD_COINS(1, "金币"),
    GOLD_COINS_GAME(2, "游戏金币");

    private final int value;
    private final String name;

    WalletTypeEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /** The wallet with this value; an unknown value is the coin wallet. */
    public static WalletTypeEnum toEnum(int value) {
        for (WalletTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return GOLD_COINS;
    }
}
