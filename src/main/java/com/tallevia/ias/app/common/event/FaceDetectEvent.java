package com.tallevia.ias.app.common.event;

/**
 * @desc 人脸识别前置事件
 */
public class FaceDetectEvent {
}
