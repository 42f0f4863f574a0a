package com.tallevia.ias.app.common.event;

/**
 * @desc nfc启动所需要的数据
 */
public class EidInfo {

    public String mcid;//移动端唯一实例ID
    public String ip;//NFC识别IP
    public int port;//NFC识别端口
    public int idType;//证件类型
    /**
     * Typed as Object; receivers must cast to the expected callback type.
     */
    public Object callBack;//当前页面回调
    public boolean isOpenNFC;//是否立即启动NFC
}
