// Stand-in for an e-mail service (replaces a real mail adapter such as a SMTP or mail API one).
// Every mail parse-server sends (here: the password reset link) is written to a file in the given
// folder instead of being delivered: <recipient>-<time in ms>.txt holding To, Subject and the body.
const fs = require('fs');
const path = require('path');

module.exports = function mailToFile(options) {
  const dir = options.dir;
  fs.mkdirSync(dir, { recursive: true });
  return {
    sendMail({ to, subject, text }) {
      const name = `${String(to).replace(/[^\w.@+-]/g, '_')}-${Date.now()}.txt`;
      return fs.promises.writeFile(path.join(dir, name), `To: ${to}\nSubject: ${subject}\n\n${text}\n`);
    },
  };
};
