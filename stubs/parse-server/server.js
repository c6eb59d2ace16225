// The app's backend: parse-server on PostgreSQL, mounted at /parse, with the app's cloud code,
// every class declared up front, and stand-ins for mail and the Facebook/Twitter sign-in services.
// Started by start.sh, which sets DATABASE_URI and DATA_DIR.
const path = require('path');
const fs = require('fs');

const dataDir = process.env.DATA_DIR || '/tmp/parse-server-stub';
// parse-server makes its logger when loaded: point it at the data folder first.
process.env.PARSE_SERVER_LOGS_FOLDER = path.join(dataDir, 'logs');

const express = require('express');
const { ParseServer } = require('parse-server');
const Config = require('parse-server/lib/Config');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PORT || 1337);
const host = process.env.HOST || '127.0.0.1';
const serverURL = `http://${host}:${port}/parse`;
const appId = 'messenger';

// Business support account the app opens chats with; its objectId is fixed in the app.
const SUPPORT_USER = {
  objectId: 'Ef03JRFePb',
  username: 'support',
  companyName: 'Business Support',
  userType: 2,
  avatarType: 'establishment',
  searchableName: 'business support',
  isSearchable: true,
};

// The fs files adapter keeps files under ./files of the working directory.
fs.mkdirSync(dataDir, { recursive: true });
process.chdir(dataDir);

const server = new ParseServer({
  appId,
  clientKey: 'messenger-client-key',
  masterKey: process.env.MASTER_KEY || 'messenger-master-key',
  databaseURI: process.env.DATABASE_URI,
  serverURL,
  publicServerURL: process.env.PUBLIC_SERVER_URL || serverURL,
  appName: 'Messenger',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  schema: require('./schema'),
  allowClientClassCreation: false,
  enforcePrivateUsers: false,
  protectedFields: { _User: { '*': ['email', 'fbPageToken', 'fbPageId', 'blockedUserIds', 'placeId'] } },
  filesAdapter: new FSFilesAdapter(),
  emailAdapter: {
    module: path.join(__dirname, 'adapters', 'mail-to-file.js'),
    options: { dir: path.join(dataDir, 'mail') },
  },
  auth: {
    facebook: { module: path.join(__dirname, 'adapters', 'facebook-auth.js') },
    // oauth2: true keeps parse-server's own twitter adapter (which wants an OAuth "code") out:
    // only the stand-in's methods are used.
    twitter: { module: path.join(__dirname, 'adapters', 'twitter-auth.js'), oauth2: true },
  },
});

async function seed() {
  const database = Config.get(appId).database;
  const found = await database.find('_User', { objectId: SUPPORT_USER.objectId }, { limit: 1 });
  if (found.length) return;
  const now = new Date().toISOString();
  await database.create('_User', {
    ...SUPPORT_USER,
    ACL: { '*': { read: true } },
    createdAt: now,
    updatedAt: now,
  });
}

(async () => {
  await server.start();
  await seed();
  const app = express();
  app.use('/parse', server.app);
  app.listen(port, host, () => console.log(`parse-server listening on ${serverURL}`));
})().catch(e => {
  console.error(e);
  process.exit(1);
});
