/*
 * Namespace class whose two static nested types are posted as event payloads. One carries a list
 * of image byte streams and the other an int status. Both expose public fields alongside their
 * getters, so a subscriber can change a value after construction.
 */
package com.tallevia.ias.app.common.event;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * EID认证结束事件
 */
public class EIDAuthenticateEvent {

    public static class EIDImageList {

        public List<ByteArrayOutputStream> imageList;

        /**
         * Keeps the given list reference without copying, so every holder of the event shares the
         * same streams.
         */
        public EIDImageList(List<ByteArrayOutputStream> list) {
            this.imageList = list;
        }

        public List<ByteArrayOutputStream> getImageList() {
            return imageList;
        }
    }

    public static class EIDCloseActivity {

        public int status;
        /**
         * Stores the status as given, with no check against a fixed set of values.
         */
        public EIDCloseActivity(int status) {
            this.status = status;
        }

        public int getStatus(){
            return status;
        }
    }
}
