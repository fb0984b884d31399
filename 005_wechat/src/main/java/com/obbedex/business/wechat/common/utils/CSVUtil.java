/*
 * Writes beans to a GB2312-encoded CSV file, a header row then one row per bean, and returns the
 * file.
 */
package com.obbedex.business.wechat.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.supercsv.io.CsvBeanWriter;
import org.supercsv.io.ICsvBeanWriter;
import org.supercsv.prefs.CsvPreference;

public class CSVUtil {
	public static File downloadCSV(String csvFileName, List list, String[] header) throws IOException {
		File csvFile = new File(csvFileName);
		OutputStreamWriter fwriter = new OutputStreamWriter(new FileOutputStream(csvFile),
				"GB2312");
		ICsvBeanWriter csvWriter = new CsvBeanWriter(fwriter,
				CsvPreference.STANDARD_PREFERENCE);
		try {
			csvWriter.writeHeader(header);
			for (Object data : list) {
				// The header entries also serve as the bean property names read for each column.
				csvWriter.write(data, header);
			}
		} finally {
			// Closing the writer also closes the file stream, even when a write fails.
			csvWriter.close();
		}
		return csvFile;
	}
}
