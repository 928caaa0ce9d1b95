/*
 * Empty subclass of the library's printer service; init in CTZHPrintTagUtil binds to it.
 */
package com.bralerio.posapp.util.print;

import net.posprinter.service.PosprinterService;

public class PrintSaiXiangTagService extends PosprinterService {
}
