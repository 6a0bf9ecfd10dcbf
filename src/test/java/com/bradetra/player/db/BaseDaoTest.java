/*
 * Checks PlayRecordDao on the app's database. The history keeps 20 records, newest first. Null
 * fields come back as defaults. Saving an existing record updates its row instead of adding one,
 * and delete removes a record by its row id.
 */
package com.bradetra.player.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradetra.player.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BaseDaoTest extends AppTestCase {

	/**
	 * Builds a record with only id, name and site set, so vodUrl, position and index keep their
	 * defaults.
	 */
	private static PlayRecord record(long movieId) {
		PlayRecord record = new PlayRecord();
		record.movieId = movieId;
		record.name = "movie " + movieId;
		record.site = "sohu.com";
		return record;
	}

	@Test
	public void historyKeepsTwentyNewestFirst() {
		PlayRecordDao dao = new PlayRecordDao(RuntimeEnvironment.getApplication());
		// Saves 21 records against a cap of 20, so movie 1, the oldest, is dropped and movie 21
		// comes first.
		for (long id = 1; id <= 21; id++) {
			dao.save(record(id));
		}
		List<PlayRecord> records = dao.findAllOrderByUpdatedAt();
		assertEquals(20, records.size());
		assertEquals(21, records.get(0).movieId);
		assertNull(dao.findByMovieId(1));
	}

	@Test
	public void nullFieldsAreStoredAsDefaultsAndUpdatesKeepTheRow() {
		PlayRecordDao dao = new PlayRecordDao(RuntimeEnvironment.getApplication());
		// The record returned by save is saved again after editing, which must update its row; a
		// second row would make the size below 2.
		PlayRecord saved = dao.save(record(7));
		saved.position = 65000;
		saved.index = 3;
		dao.save(saved);
		PlayRecord found = dao.findByMovieId(7);
		// vodUrl was never set, so its null is stored and read back as an empty string.
		assertEquals("", found.vodUrl);
		assertEquals(65000, found.position);
		assertEquals(3, found.index);
		assertEquals(1, dao.findAllOrderByUpdatedAt().size());
		dao.delete(found.id);
		assertNull(dao.findByMovieId(7));
	}
}
