/*
 * Declares a blocking listing of saved paywall sites, plus suspending calls that insert or delete
 * one site.
 */
package app.data.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.voice.PaywallSiteEntity;

public interface PaywallSiteDao {
    List<PaywallSiteEntity> getAllSites();

    Object insertSite(PaywallSiteEntity entity, Continuation<? super Unit> continuation);

    Object deleteSite(PaywallSiteEntity entity, Continuation<? super Unit> continuation);
}
