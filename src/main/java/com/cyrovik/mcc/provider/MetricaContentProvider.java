/*
 * Concrete subclass of the abstract metrica provider, inheriting everything unchanged.
 */
package com.cyrovik.mcc.provider;

public class MetricaContentProvider extends com.yandex.metrica.MetricaContentProvider {
}
