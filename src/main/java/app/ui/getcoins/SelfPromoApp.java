package app.ui.getcoins;

import app.ui.AdLog;

public class SelfPromoApp {

        @Override
        public String toString() {
            StringBuilder stringBuilder = AdLog.logger.newBuilder("SelfPromoApp{name='");
            AdLog.logger.appendField(stringBuilder, name, '\'', ", id='");
            AdLog.logger.appendField(stringBuilder, id, '\'', ", description='");
            AdLog.logger.appendField(stringBuilder, description, '\'', ", icon='");
            AdLog.logger.appendField(stringBuilder, icon, '\'', ", available=");
            return stringBuilder.append(available).append(", hide=").append(hidden).append('}').toString();
        }

        public String name;
        public String id;
        public String description;
        public String icon;
        public volatile boolean available;
        public boolean hidden;
    }
