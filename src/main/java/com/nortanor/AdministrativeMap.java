package com.nortanor;

import java.util.List;

/**
 * Province → city → area tree read from assets/city.json. Each entry's toString() is the name a
 * picker wheel shows.
 */
public class AdministrativeMap {

    public List<Province> provinces;

    public static class Province {
        public String name;
        public List<City> city;

        @Override
        public String toString() {
            return name;
        }
    }

    public static class City {
        public String name;
        public List<Area> areas;

        @Override
        public String toString() {
            return name;
        }
    }

    public static class Area {
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }
}
