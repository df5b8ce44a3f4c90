/*
 * Read-only station food menu filled by parsing: title, icon, opening hours lines, phone number,
 * the sections of menu items and the deals offered with the menu.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.stations.menus.MenuSection;

import java.util.List;

/**
 * A station's food menu; the station details carry it without sections, Stores/FoodMenu with them.
 */
public class MenuPayload extends BasePayload {

    private int id;
    private String menuTitle;
    private String icon;
    private List<String> hoursStrings;
    private String phoneNumber;
    /**
     * The flag and the list are separate fields, so a payload parsed without sections leaves
     * sections null whatever hasSections says; check the list itself before iterating.
     */
    private boolean hasSections;
    private List<MenuSection> sections;
    private List<Deal> deals;

    public int getId() {
        return id;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getHoursStrings() {
        return hoursStrings;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isHasSections() {
        return hasSections;
    }

    public List<MenuSection> getSections() {
        return sections;
    }

    public List<Deal> getDeals() {
        return deals;
    }
}
