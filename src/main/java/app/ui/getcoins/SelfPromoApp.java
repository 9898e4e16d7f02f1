/*
 * Plain data holder for one promoted app, whose toString lists every field.
 */
package app.ui.getcoins;


public class SelfPromoApp {

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("SelfPromoApp{name='");
            stringBuilder.append(name).append('\'').append(", id='");
            stringBuilder.append(id).append('\'').append(", description='");
            stringBuilder.append(description).append('\'').append(", icon='");
            stringBuilder.append(icon).append('\'').append(", available=");
            // Produces, for example, SelfPromoApp{name='A', id='b', description='c', icon='d',
            // available=true, hide=false}; hidden is printed under the key hide.
            return stringBuilder.append(available).append(", hide=").append(hidden).append('}').toString();
        }

        public String name;
        public String id;
        public String description;
        public String icon;
        /**
         * volatile makes writes to this flag visible across threads; the other fields carry no
         * such guarantee.
         */
        public volatile boolean available;
        public boolean hidden;
    }
