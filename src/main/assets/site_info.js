// Run by the paywall-sites browser's "Save login" button (PaywallSitesBrowserBottomSheet): hands
// the open page's site name, address and icon to the bridge, which saves the site.
(function () {
  var siteNameMeta = document.querySelector('meta[property="og:site_name"]');
  var name = siteNameMeta && siteNameMeta.content ? siteNameMeta.content : document.title;
  var iconLink = document.querySelector('link[rel~="icon"]');
  var icon = iconLink && iconLink.href ? iconLink.href : location.origin + '/favicon.ico';
  Android.onSavePaywallLogin(name, location.href, icon);
})();
