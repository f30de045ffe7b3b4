package app.data.dao;

import java.util.List;

import qd.b_2;

import app.voice.PaywallSiteEntity;

public interface PaywallSiteDao {
    List getAllSites();

    Object insertSite(PaywallSiteEntity entity, b_2 continuation);

    /**
     * Removes the row whose name matches. Other fields are not compared.
     */
    Object deleteSite(PaywallSiteEntity entity, b_2 continuation);
}
