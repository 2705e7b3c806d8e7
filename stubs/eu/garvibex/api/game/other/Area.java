// Stand-in of the bot host: areas of a map.
package eu.garvibex.api.game.other;

public interface Area {
    class Rectangle implements Area {
        private final double x, y, x2, y2;

        public Rectangle(double x, double y, double x2, double y2) {
            this.x = x;
            this.y = y;
            this.x2 = x2;
            this.y2 = y2;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getX2() {
            return x2;
        }

        public double getY2() {
            return y2;
        }

        public double getWidth() {
            return x2 - x;
        }

        public double getHeight() {
            return y2 - y;
        }
    }
}
