/*
 * Groups payment-related event types as static nested classes. Two carry no data and work only as
 * signals. The other three each wrap one int status, which is set in the constructor and read
 * through a getter.
 */
package com.norsabex.sdk.common.base.event;

public class CommonPayEvent {

    /**
     * 支付成功
     *
     */
    public static class CommonPayResult {

    }

    /**
     * 关闭支付页面
     *
     */
    public static class CommonPayCloseActivity {

    }

    /**
     * 是否开通钱包支付
     *
     */
    public static class WalletPayStatus {
        /**
         * Set only in the constructor and never changed afterwards, because the class has no
         * setter.
         */
        private int status;

        public WalletPayStatus(int status){
            this.status =status;
        }

        public int getStatus(){
            return status;
        }
    }

    /**
     * 绑卡成功
     *
     */
    public static class onBindCardSuccess {
        private int status;

        public onBindCardSuccess(int status){
            this.status = status;
        }

        public int getStatus(){
            return status;
        }
    }

    /**
     * 获取订单状态
     *
     */
    public static class CommonPayGetOrderStatus {
        private int status;
        public CommonPayGetOrderStatus(int status) {
            this.status = status;
        }

        public int getStatus() {return  status;}
    }

}
