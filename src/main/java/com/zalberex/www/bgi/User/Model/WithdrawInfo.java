/*
 * Holds the wallet reply's minimum withdrawal amount, deduction, exchange rate and a tx value.
 */
package com.zalberex.www.bgi.User.Model;

public class WithdrawInfo {
    /**
     * Boxed Double fields stay null when nothing sets them, so unboxing any of them into a double
     * throws unless it is checked first.
     */
    Double withdraw_minamount;
    Double withdraw_deduct;
    Double exchangeRate;
    Double tx;

    public Double getWithdraw_minamount() {
        return withdraw_minamount;
    }

    public void setWithdraw_minamount(Double withdraw_minamount) {
        this.withdraw_minamount = withdraw_minamount;
    }

    public Double getWithdraw_deduct() {
        return withdraw_deduct;
    }

    public void setWithdraw_deduct(Double withdraw_deduct) {
        this.withdraw_deduct = withdraw_deduct;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public Double getTx() {
        return tx;
    }

    public void setTx(Double tx) {
        this.tx = tx;
    }
}
