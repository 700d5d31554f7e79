// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.Chart3dDataModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart data read from a text file: one line of values per row, separated by blanks.
 */
public class JCFile3dDataSource {

	/** The file's values, or null when it cannot be read. */
	public static Chart3dDataModel createDataSourceFromFile(String fileName) {
		try {
			List<double[]> rows = new ArrayList<>();
			for (String line : Files.readAllLines(Paths.get(fileName))) {
				if (!line.isBlank()) {
					rows.add(java.util.Arrays.stream(line.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray());
				}
			}
			double[][] values = rows.toArray(new double[0][]);
			return () -> values;
		} catch (IOException | NumberFormatException e) {
			return null;
		}
	}
}
