package com.norsalor.data;

/**
 * One wallet record: its type (0-2 recharge, 3 refund, 4 payment), creation time and amount.
 */
public class WallectData {
    private int type;
    private String createAt;
    private double account;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }
}
